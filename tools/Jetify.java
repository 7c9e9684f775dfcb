// Build step (Jetifier's job under Gradle): points the support-library references of SmartRefreshLayout's classes at AndroidX.
import java.nio.file.*;
import java.util.Map;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Rewrites every .class file under the directory given as the first argument in place, renaming
 * support-library types to their AndroidX or Material counterparts.
 */
public class Jetify {
    /**
     * Some keys are prefixes of others, so the remapper picks the longest match:
     * android/support/v4/view/ViewPager$OnPageChangeListener goes to
     * androidx/viewpager/widget/ViewPager$OnPageChangeListener, while
     * android/support/v4/view/ViewCompat goes to androidx/core/view/ViewCompat.
     */
    static final Map<String, String> PREFIX = Map.of(
        "android/support/annotation/", "androidx/annotation/",
        "android/support/v4/app/", "androidx/fragment/app/",
        "android/support/v4/content/", "androidx/core/content/",
        "android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager",
        "android/support/v4/view/", "androidx/core/view/",
        "android/support/v4/widget/", "androidx/core/widget/",
        "android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView",
        "android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout",
        "android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                String best = null;
                // Map.of gives no fixed iteration order, so the whole key set is scanned and the
                // longest matching prefix is kept; names with no match are returned unchanged.
                for (String p : PREFIX.keySet()) if (name.startsWith(p) && (best == null || p.length() > best.length())) best = p;
                return best == null ? name : PREFIX.get(best) + name.substring(best.length());
            }
        };
        // The try block closes the Files.walk stream; walking is recursive.
        try (var files = Files.walk(Paths.get(args[0]))) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                ClassReader reader = new ClassReader(Files.readAllBytes(f));
                // With flag 0, frames and max stack sizes are copied rather than recomputed;
                // renaming types leaves them valid.
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, remapper), 0);
                Files.write(f, writer.toByteArray());
            }
        }
    }
}
