#!/usr/bin/env bash
# Makes R.java and the resource apk with Debian's aapt: own res first, then each AAR's res.
# Unpacks every AAR (copied by maven-dependency-plugin into target/aar-files) and puts its classes
# into target/classes, where javac and surefire find them.
set -euo pipefail
T=target
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/robolectric" "$T/generated-test-resources/robolectric/com/android/tools"
res_args=(); packages=(com.valnorex.framework)
for aar in "$T"/aar-files/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); dir="$T/aar/$name"
  if [ ! -f "$dir/AndroidManifest.xml" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$(cd - >/dev/null; cd "$(dirname "$aar")"; pwd)/$(basename "$aar")")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$T/classes" && jar xf "$(cd - >/dev/null; cd "$(dirname "$jar")"; pwd)/$(basename "$jar")")
    done
    rm -rf "$T/classes/META-INF"
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} + 2>/dev/null || true
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/robolectric/resources.ap_"
cat > "$T/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/robolectric/resources.ap_
android_custom_package=com.zalnedex.angelvpn
PROPS
