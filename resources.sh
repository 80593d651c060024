#!/usr/bin/env bash
# Build step run by the pom (initialize): unzips the AARs that maven-dependency-plugin copied
# (classes into target/classes, test AARs into target/test-classes), makes their resources readable
# by Debian's aapt v1, and runs aapt: the R classes (the app's and each library's) and the resource
# APK with the test_config.properties that Robolectric loads.
set -euo pipefail
T=$PWD/target; L=$T/aar-res
mkdir -p $T/tmp $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $L
res=(); pkgs=()
for aar in $T/aars/*.aar $T/test-aars/*.aar; do
  n=$(basename "$aar" .aar); d=$L/$n
  case $aar in */test-aars/*) out=$T/test-classes;; *) out=$T/classes;; esac
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d" 'classes.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || true
    [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d "$out" -x '*module-info.class' 2>/dev/null || true
    if [ -d "$d/res" ]; then
      rm -rf "$d"/res/*-v3[0-9]* "$d"/res/*-v[4-9][0-9]*
      find "$d/res" -name '*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/(<attr name="android:[A-Za-z]+") format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" (name="android:[A-Za-z]+")/<attr \1/g' \
        -e 's/android:lStar/lStar/g' {} +
      sed -n -e 's|.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*|s#@macro/\1\\([<"]\\)#\2\\1#g|p' \
        -e 's|.*<dimen name="\([^"]*\)">[0-9.]*%</dimen>.*|s#@dimen/\1\\([<"]\\)#@fraction/\1\\1#g|p' "$d"/res/values/*.xml > "$d/macros.sed" 2>/dev/null || true
      if [ -s "$d/macros.sed" ]; then
        find "$d/res" -name '*.xml' -exec sed -i -f "$d/macros.sed" -e '/<macro name=/d' {} +
      fi
      find "$d"/res/layout* -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} + 2>/dev/null || true
      find "$d"/res/values* -name '*.xml' -exec sed -i -E \
        -e 's|<dimen name="([^"]+)">([0-9.]+)%</dimen>|<item name="\1" type="fraction">\2%</item>|g' {} + 2>/dev/null || true
    fi
    touch "$d/.done"
  fi
  case $aar in */test-aars/*) continue;; esac
  if [ -s "$d/R.txt" ] && [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
  fi
done
[ -f $T/lstar/values/attrs.xml ] || { mkdir -p $T/lstar/values; echo '<resources><attr name="lStar" format="float"/></resources>' > $T/lstar/values/attrs.xml; }
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res -S stubs/res "${res[@]}" -S $T/lstar $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  --extra-packages "$extra:com.dranebex.kustomersdk" -J $T/generated-sources/r -F $T/resources.ap_
# androidx.core reads android:lStar, renamed to the local lStar above: the same index under the library's name
find $T/generated-sources/r -name R.java -exec sed -i -E 's/^( *public static final int ColorStateListItem_)lStar = ([0-9]+);/&\n\1android_lStar = \2;/' {} +
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=co.belvirex.app\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
