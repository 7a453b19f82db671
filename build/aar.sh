#!/usr/bin/env bash
# Run by Maven in generate-sources: puts each AAR's classes on the class path (runtime AARs in
# target/classes, test-only ones in target/test-classes), compiles the app's and the runtime AARs'
# resources with Debian's aapt into R and target/app.apk, and points Robolectric at that apk.
# $1, $2: the runtime and the test AARs, ':'-separated.
set -e
out=$PWD/target
res=(-S src/main/res)
packages=com.facebook
for aar in ${2//:/ }; do
  dest=$out/test-classes
  [[ ":$1:" == *":$aar:"* ]] && dest=$out/classes
  dir=$out/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  mkdir -p "$dest" && unzip -qo "$dir/classes.jar" -d "$dest"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"; done
  [ "$dest" = "$out/classes" ] || continue
  if [ -d "$dir/res" ]; then
    grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g'
    res+=(-S "$dir/res")
  fi
  [ -s "$dir/R.txt" ] && packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
done
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
  -J "$out/generated-sources/r" --extra-packages "$packages" -F "$out/app.apk"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/app.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.obvelia.medical.obvelia
PROPS
