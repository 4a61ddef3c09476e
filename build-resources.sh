#!/usr/bin/env bash
# Called by the build (generate-sources): unpacks the AARs that Maven copied to target/aar, puts their
# classes on the classpath (target/classes), mends what Debian's aapt v1 rejects in their resources,
# then makes R for the app and each library and the resource apk (with the assets) that Robolectric reads.
set -euo pipefail
t=target; res=(-S src/main/res); pkgs=()
rm -rf $t/aars $t/r; mkdir -p $t/aars $t/classes $t/r $t/test-classes/com/android/tools
for aar in $t/aar/*.aar; do
  d=$t/aars/$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes; done
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g; s/<attr format="[^"]*" (name="android:)/<attr \1/g; s/"@id\//"@+id\//g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf $t/aar # copied anew each build, so no stale version stays
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" -A src/main/assets -J $t/r -F $t/resources.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.zaldavan.obdii\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.apk" > $t/test-classes/com/android/tools/test_config.properties
