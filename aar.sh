#!/bin/bash
# Android build step for Maven without the SDK (run by exec-maven-plugin in generate-sources):
#  - unpack the AARs that maven-dependency-plugin copied to target/aar/
#  - put their classes on the compile and test class path by unzipping them into target/classes
#  - merge app + AAR resources with Debian's aapt into target/resources.ap_ and generate R.java
#    for the app package and every library package that has an R (non-empty R.txt, as AGP does)
#  - write com/android/tools/test_config.properties so Robolectric loads that resource APK
set -euo pipefail
cd "$(dirname "$0")"
T=target
manifest=src/main/AndroidManifest.xml
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $manifest | head -1)
mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res=() assets=() pkgs=()
[ -d src/main/assets ] && assets+=(-A src/main/assets)
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M $manifest -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}"):com.evberen.ottsdk:com.evberen.keyboard" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/$manifest
android_custom_package=$pkg
EOP
