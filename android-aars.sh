#!/bin/sh
# Run by Maven: unpacks the AARs in target/aar into target/classes, builds R and a resource apk
# from their resources and the app's with Debian's aapt, and points Robolectric at them.
set -e
T=$(pwd)/target
rm -rf "$T/aars" "$T/gen"
mkdir -p "$T/aars" "$T/gen" "$T/classes" "$T/test-classes/com/android/tools"
res=""
packages=""
for aar in "$T"/aar/*.aar; do
  dir="$T/aars/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  if [ -d "$dir/res" ]; then
    # aapt 1 reads no <id name=.../>, and framework-res (API 29) has no android:lStar.
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i \
      -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' \
      -e 's/android:lStar"\/>/android_lStar" format="float"\/>/' -e 's/android:lStar/android_lStar/g' {} +
    res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/gen" -F "$T/resources.ap_" --extra-packages "${packages#:}"
javac -nowarn -d "$T/classes" $(find "$T/gen" -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$(pwd)/src/main/AndroidManifest.xml" "$T/resources.ap_" \
  > "$T/test-classes/com/android/tools/test_config.properties"
