#!/usr/bin/env bash
# Unpacks each AAR (classes.jar into the classes folder), then runs aapt over src/main/res and the AARs' res:
# R for net.peldavia and every AAR package, the resources.ap_ and Robolectric's test_config.properties.
set -e
T=${1:-target}
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
S=''; P=''
for a in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$a" .aar)"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$T/classes" || [ $? = 11 ]; fi
  if [ -d "$d/res" ]; then
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
A=''; [ -d src/main/assets ] && A='-A src/main/assets'
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  --extra-packages "${P#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
{
  echo "android_resource_apk=$(cd "$T" && pwd)/resources.ap_"
  echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  echo "android_custom_package=net.peldavia"
  if [ -d src/main/assets ]; then echo "android_merged_assets=$PWD/src/main/assets"; fi
} > "$T/test-classes/com/android/tools/test_config.properties"
