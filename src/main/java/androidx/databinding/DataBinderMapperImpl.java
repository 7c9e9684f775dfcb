/*
 * Maps layouts to binding objects by naming convention and reflection. getDataBinder turns a
 * layout's resource entry name into a class name in com.landarix.hnxy.databinding and invokes that
 * class's static bind(View). getLayoutId goes the other way, from a view tag to a field of the
 * app's R$layout class.
 */
package androidx.databinding;

import android.view.View;

/** Stands in for the mapper the data-binding compiler generates: layout name -> com.landarix.hnxy.databinding.*Binding.bind(View). */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        StringBuilder name = new StringBuilder("com.landarix.hnxy.databinding.");
        // Each underscore-separated part gets an upper-case first letter, and empty parts from
        // doubled underscores are skipped. With the suffix added below, activity_box_detail
        // becomes ActivityBoxDetailBinding.
        for (String part : view.getResources().getResourceEntryName(layoutId).split("_")) {
            if (!part.isEmpty()) name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        Class<?> bindingClass;
        try {
            bindingClass = Class.forName(name.append("Binding").toString());
        } catch (ClassNotFoundException e) {
            return null;
        }
        try {
            return (ViewDataBinding) bindingClass.getMethod("bind", View.class).invoke(null, view);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only the first view is bound.
        return getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/")) return 0;
        try {
            // Cuts the seven-character layout/ prefix and everything from the last underscore, so
            // the tag layout/activity_about_0 looks up the field activity_about.
            return Class.forName("com.landarix.hnxy.R$layout").getField(tag.substring(7, tag.lastIndexOf('_'))).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
