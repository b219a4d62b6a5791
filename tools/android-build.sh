#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved onto the class paths and compiles the app's resources with
# Debian's aapt: R for the app and for every library package, and the resource APK that
# Robolectric reads (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/assets"

unpack() { # aar -> unpacked dir (once per aar file)
  local aar=$1 dir=$T/aar/$(echo "$1" | md5sum | cut -c1-8)-$(basename "$1" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; touch "$dir/.done"
  fi
  echo "$dir"
}

classes_into() { # unpacked dir, class dir
  local jar
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$2" -x "META-INF/*" || [ $? = 11 ]; }
  done
  return 0
}

main_aars=$(tr ':' '\n' < "$T/aars-main.txt" | grep -v '^$' || true)
test_aars=$(tr ':' '\n' < "$T/aars-test.txt" | grep -v '^$' || true)

res_args=(-S src/main/res)
packages=()
for aar in $main_aars; do
  dir=$(unpack "$aar")
  classes_into "$dir" "$T/classes"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$T/assets/"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && [ -d "$dir/res" ] && packages+=("$pkg")
done
for aar in $test_aars; do
  grep -qxF "$aar" <<< "$main_aars" && continue
  classes_into "$(unpack "$aar")" "$T/test-classes"
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"

extra=$(IFS=:; echo "${packages[*]:-}")
rm -rf "$T/r-new"; mkdir -p "$T/r-new"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -A "$T/assets" -I "$FRAMEWORK" \
  -J "$T/r-new" --custom-package com.jalnevio.han2design ${extra:+--extra-packages "$extra"} \
  -F "$T/resources.ap_"

# R files are written only when they change, so the sources are not all compiled again.
(cd "$T/r-new" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$T/r-new/$f" "$T/generated-sources/r/$f"; then
    mkdir -p "$(dirname "$T/generated-sources/r/$f")"; cp "$T/r-new/$f" "$T/generated-sources/r/$f"
  fi
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.jalnevio.han2design
PROPS
