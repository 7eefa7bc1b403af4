#!/usr/bin/env bash
# Android steps that Maven has no plugin for, run inside Maven's generate-sources phase:
# unpacks each AAR (classes.jar and libs/*.jar onto the class paths, res/ for aapt),
# runs Debian's aapt for R of every package, copies R to R2 where ButterKnife names it,
# and writes the test_config.properties that Robolectric reads.
set -euo pipefail
out="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
aars="$out/aars"; unpacked="$out/aar"; gen="$out/generated-sources/r"; classes="$out/classes"
mkdir -p "$unpacked" "$gen" "$classes" "$out/test-config/com/android/tools"
res_args=(); packages=()
for aar in "$aars"/*.aar; do
    name="$(basename "$aar" .aar)"; dir="$unpacked/$name"
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
        done
        touch "$dir/.done"
    fi
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -n "$pkg" ] && packages+=("$pkg")
done
own=(com.pingan.education.examination com.pingan.education.homework com.pingan.education.classroom
     com.pingan.education.student.preclass com.pingan.education.ui com.luck.picture.lib)
extra="$(printf '%s\n' "${own[@]}" "${packages[@]}" | sort -u | paste -sd: -)"
manifest="$base/src/main/AndroidManifest.xml"
ap="$out/resources.ap_"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$manifest" -S "$base/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$ap" --extra-packages "$extra"
for p in examination homework classroom portal; do
    d="$gen/com/pingan/education/$p"
    sed 's/public final class R {/public final class R2 {/; s/private R() {}/private R2() {}/' "$d/R.java" > "$d/R2.java"
done
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$ap
android_custom_package=com.pingan.education.portal
PROPS
