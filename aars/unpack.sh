#!/usr/bin/env bash
# Jetifies each AAR that maven-dependency-plugin copied to target/aar (Jetify.java), then unzips it: its classes.jar (and libs/*.jar)
# join this module's classes, its res/ is kept in target/aar-res/<name>/ for aapt, and its package
# (from its AndroidManifest.xml) is listed in target/aar-packages.txt for aapt's --extra-packages.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-x aar-res aar-jetified && mkdir -p aar-x aar-res aar-jetified classes
pairs=()
for aar in aar/*.aar; do pairs+=("$aar" "aar-jetified/$(basename "$aar")"); done
java -cp "$(cat jetifier.cp)" ../Jetify.java "${pairs[@]}"
: > aar-packages.txt
for aar in aar-jetified/*.aar; do
  name=$(basename "$aar" .aar)
  dir=aar-x/$name
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d classes
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "aar-res/$name"
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> aar-packages.txt
  fi
done
