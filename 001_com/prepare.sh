#!/usr/bin/env bash
# generate-sources step of the app module:
# 1. links every source file under src/main/java (src/test/java) that ../kept-out.txt does not name into
#    target/src (target/test-src);
# 2. runs Debian's aapt on the app's res and the AARs' res (../aars/target): R classes into target/src,
#    the resource APK into target/resources.ap_;
# 3. writes Robolectric's test_config.properties (absolute paths, made here, never committed).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
target=$here/target
aars=$here/../aars/target
# link(from, to): every .java/.kt file under src/<from> that kept-out.txt does not name, into target/<to>
link() {
  rm -rf "$target/$2" && mkdir -p "$target/$2"
  [ -d "$here/src/$1" ] || return 0
  cd "$here/src/$1"
  find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort \
    | { grep -vxF -f <(sed -n "s#^001_com/src/$1/##p" "$here/../kept-out.txt") || true; } \
    | while read -r f; do
        mkdir -p "$target/$2/$(dirname "$f")"
        ln -s "$PWD/$f" "$target/$2/$f"
      done
}
link main/java src
link test/java test-src
# no class of a file that is now kept out may linger from an earlier build
rm -rf "$target/classes" "$target/test-classes"

res_args=(-S "$here/src/main/res")
for r in "$aars"/aar-res/*; do res_args+=(-S "$r"); done
# the app's assets: src/main/assets (if any) and the skin packages the skin modules built (boy.skin, girl.skin)
assets=$target/assets
rm -rf "$assets" && mkdir -p "$assets"
[ -d "$here/src/main/assets" ] && cp -r "$here/src/main/assets/." "$assets/"
for skin in "$here"/../002_boy/target/boy.skin "$here"/../003_girl/target/girl.skin; do
  [ -f "$skin" ] && cp "$skin" "$assets/" || echo "prepare.sh: $skin not built yet (build the reactor)" >&2
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$here/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$assets" \
  -I "$framework" -J "$target/src" -F "$target/resources.ap_" \
  --extra-packages "$(paste -sd: "$aars/aar-packages.txt"):skin.support:com.vivo.push"  # R classes that code names for stand-ins (skin-support, vivo push)

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$assets
android_custom_package=com.dratevan.dev
PROPS
