#!/usr/bin/env bash
# Build step for Android parts Maven lacks: unpacks the AARs (classes into the class folder, res for aapt),
# runs Debian's aapt over src/main/res and the AARs' res (R classes, resources apk) and writes Robolectric's test config.
set -euo pipefail
B=$1; P=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/aar" "$B/classes" "$B/test-classes" "$B/gen"
for a in "$B"/aars/*/*.aar "$B"/aars-test/*/*.aar; do
  [[ $a == */aars-test/* && -e "$B/aars/${a#"$B"/aars-test/}" ]] && continue
  d="$B/aar/$(basename "$a" .aar)"; cls="$B/classes"; [[ $a == */aars-test/* ]] && { d="$B/aar-test/$(basename "$a" .aar)"; cls="$B/test-classes"; }
  [ -f "$d/.done" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -q -o "$j" -d "$cls" -x 'META-INF/*'; unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$cls"; } 2>/dev/null || true; done
  if [ -d "$d/res" ]; then   # aapt v1 reads neither <id name>, format on android: attrs, nor @id/ before its @+id/
    find "$d/res" -name '*.xml' -path '*values*' -exec perl -0pi -e 's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr\s+format="[^"]*"\s+(name="android:)/<attr $1/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g' {} +
    find "$d/res" -name '*.xml' ! -path '*values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
  fi
  touch "$d/.done"; jetify=1
done
[ -n "${jetify:-}" ] && java -cp "$2" "$P/tools/Jetify.java" "$B/classes/com/scwang"
res=(); pkgs=()
for d in "$B"/aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
apk="$B/resources.ap_"
if [ ! -f "$apk" ] || [ -n "$(find "$P/src/main/res" "$P/src/main/assets" "$P/src/main/AndroidManifest.xml" -newer "$apk" 2>/dev/null | head -1)" ]; then
  rm -rf "$B/gen"; mkdir -p "$B/gen"
  assets=(); [ -d "$P/src/main/assets" ] && assets=(-A "$P/src/main/assets")
  aapt package -f -m --auto-add-overlay --no-version-vectors -M "$P/src/main/AndroidManifest.xml" -I "$FW" \
    -S "$P/src/main/res" "${res[@]}" "${assets[@]}" -J "$B/gen" -F "$apk.tmp" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
  mv "$apk.tmp" "$apk"
  javac -nowarn -encoding UTF-8 -d "$B/classes" $(find "$B/gen" -name '*.java')
  mkdir -p "$B/classes/com/android/tools"
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.landarix.hnxy\n' \
    "$P/src/main/AndroidManifest.xml" "$apk" > "$B/classes/com/android/tools/test_config.properties"
fi
