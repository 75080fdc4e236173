#!/usr/bin/env bash
# Unpacks the AAR libraries that maven-dependency-plugin copied (their classes join the build,
# their res/ go to aapt), then runs Debian's aapt: it writes R for com.belvera and for each library
# package, and the resource package (.ap_) that Robolectric loads.
set -euo pipefail
target=$1
framework=$2
aars=$target/aars
work=$target/aar-unpacked
gen=$target/generated-sources/r
mkdir -p "$work" "$gen" "$target/classes" "$target/test-libs"

unpack() { # aar file, folder the classes go to
  local name dir
  name=$(basename "$1" .aar)
  dir=$work/$name
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
  done
  return 0
}

res_args=()
packages=()
for aar in "$aars"/*.aar; do
  unpack "$aar" "$target/classes"
  dir=$work/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f | head -1)" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
for aar in "$aars"/test/*.aar; do
  unpack "$aar" "$target/test-libs"
done

base=$(cd "$(dirname "$0")/.." && pwd)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  -I "$framework" -J "$gen" -F "$target/resources.ap_"

# R is compiled here, not as a source root: the old R tables in src/main/java, kept out of the
# build, have the same names.
javac -nowarn -encoding UTF-8 -d "$target/classes" $(find "$gen" -name R.java)

# Where Robolectric finds the app's resources.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_custom_package=com.belvera
android_merged_manifest=$base/src/main/AndroidManifest.xml
PROPS
