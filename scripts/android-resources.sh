#!/usr/bin/env bash
# Called by the Maven build (generate-sources) with the build directory.
# Puts the classes of every AAR and of React Native into target/classes, then links
# src/main/res with the AARs' resources through Debian's aapt into R.java and a resource
# package, and tells Robolectric where they are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
rn_version=0.70.15

mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    if [ -d "$dir/res" ]; then
        # aapt v1 takes ids in values only as <item type="id" .../>
        find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# React Native is served as an npm package that holds its AAR; only its classes are used.
rn="$target/react-native"
if [ ! -f "$rn/classes.jar" ]; then
    mkdir -p "$rn"
    (cd "$rn" && npm pack --silent "react-native@$rn_version" >/dev/null)
    member="package/android/com/facebook/react/react-native/$rn_version/react-native-$rn_version-release.aar"
    tar -xzf "$rn/react-native-$rn_version.tgz" -C "$rn" "$member"
    unzip -q -o "$rn/$member" classes.jar -d "$rn"
    rm -rf "$rn/package" "$rn/react-native-$rn_version.tgz"
fi
unzip -q -o "$rn/classes.jar" -d "$target/classes"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    --extra-packages "$extra" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=lu.teltevia.fleetback
PROPS
