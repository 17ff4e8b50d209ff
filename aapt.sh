#!/bin/bash
# Run by Maven (generate-sources): unzips each AAR of target/aars, puts its classes into target/classes,
# compiles its res/ and the app's with Debian's aapt2, links them against framework-res.apk with the app's
# assets into target/resources.ap_, writes R.java for the app and each AAR's package, and tells Robolectric
# where the manifest and the resource apk are (test_config.properties).
set -e
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aar" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/flat" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
packages=""
flats=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # androidx.lifecycle.runtime's R is committed in src/main/java
    [ "$package" != androidx.lifecycle.runtime ] && packages=$packages:$package
    if [ -d "$dir/res" ]; then
        aapt2 compile -o "$T/flat/$name.zip" --dir "$dir/res"
        flats+=(-R "$T/flat/$name.zip")
    fi
done
aapt2 compile -o "$T/flat/app.zip" --dir src/main/res
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
    --auto-add-overlay -A src/main/assets --java "$T/generated-sources/r" --extra-packages "${packages#:}" \
    -o "$T/resources.ap_" "${flats[@]}" -R "$T/flat/app.zip"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.belrenex.ffhuachudajuntuan
EOF
