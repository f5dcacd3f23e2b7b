#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# copied every AAR (with the AARs they depend on) to target/aar/main/ and target/aar/test/.
#  1. puts the AARs' classes on the class path: main AARs -> target/classes,
#     test-only AARs (androidx.test:monitor, ...) -> target/test-classes
#  2. runs aapt once over the app's res/ plus every AAR's res/: writes R.java for the app package
#     and for each AAR package that has resources (--extra-packages, same ids), and the resources
#     apk that Robolectric loads (named in com/android/tools/test_config.properties).
set -euo pipefail
basedir=$1 target=$2 aapt=$3 framework=$4

command -v "$aapt" >/dev/null || { echo "build-android.sh: '$aapt' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$framework" ] || { echo "build-android.sh: $framework missing (apt-get install android-framework-res)" >&2; exit 1; }

explode() { # <aar file> <classes dir>: unzip the AAR next to it, then its classes.jar (+ libs/*.jar) into <classes dir>
  local aar=$1 dest=$2 dir=${1%.aar}
  rm -rf "$dir"; mkdir -p "$dir" "$dest"
  unzip -qq -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    skip=(); unzip -Z1 "$jar" | grep '^META-INF/' >/dev/null && skip=(-x 'META-INF/*')
    unzip -qq -o "$jar" "${skip[@]}" -d "$dest" || [ $? -eq 11 ] # 11: nothing but META-INF in it
  done
}

res_args=() packages=()
for aar in "$target"/aar/main/*.aar; do
  [ -f "$aar" ] || continue
  explode "$aar" "$target/classes"
  dir=${aar%.aar}
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$target"/aar/test/*.aar; do
  [ -f "$aar" ] && explode "$aar" "$target/test-classes"
done

gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
extra=()
[ ${#packages[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
"$aapt" package -f -m --auto-add-overlay \
  -M "$basedir/src/main/AndroidManifest.xml" \
  -S "$basedir/src/main/res" "${res_args[@]}" \
  -I "$framework" \
  -J "$gen" "${extra[@]}" \
  -F "$target/app-resources.ap_"
# the checked-in com.cyrotia.cqfleet.Manifest holds the custom permissions; aapt writes its own too
rm -f "$gen/com/cyrotia/cqfleet/Manifest.java"
echo "build-android.sh: R.java written for the app and for: ${packages[*]:-none}; resources in $target/app-resources.ap_"
