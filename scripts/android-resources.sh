#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes onto target/classes, res/ for aapt),
# then runs Debian's aapt on the app's manifest and res with every library's res, making R.java
# and the resource apk that Robolectric reads.
set -euo pipefail
target=${1:-target}
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }

unpack() { # aar folder, classes folder
  local aar=$1 dir=$2 classes=$3 name
  name=$(basename "$aar" .aar)
  if [ ! -f "$dir/$name/.done" ]; then
    rm -rf "$dir/$name"; mkdir -p "$dir/$name"
    (cd "$dir/$name" && jar xf "$aar")
    mkdir -p "$classes"
    for j in "$dir/$name/classes.jar" "$dir/$name"/libs/*.jar; do
      [ -f "$j" ] && (cd "$classes" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
    done
    touch "$dir/$name/.done"
  fi
}

mkdir -p "$target/aar" "$target/classes" "$target/test-classes"
for aar in "$target"/aars/*.aar; do unpack "$aar" "$target/aar" "$target/classes"; done
for aar in "$target"/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/test-aar" "$target/test-classes"; done

# aapt1 can't read some of the newer library XML: rewrite it once, in the unpacked copy.
res_args=(-S "$base/src/main/res")
packages=()
ids="$target/aapt-ids/values/ids.xml"
mkdir -p "$(dirname "$ids")"
for lib in "$target"/aar/*/; do
  [ -d "$lib/res" ] || continue
  if [ ! -f "$lib/.fixed" ]; then
    find "$lib/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
    touch "$lib/.fixed"
  fi
  res_args+=(-S "$lib/res")
  if [ -s "$lib/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)")
  fi
done
# Every id named in library XML, declared up front (material's layouts refer to some before they add them).
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  cat "$target"/aar/*/res/layout*/*.xml 2>/dev/null | grep -oE '[^:]@\+?id/[A-Za-z0-9_]+' | sed -E 's/.*id\///' | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$ids"
res_args+=(-S "$target/aapt-ids")

out="$target/generated-sources/aapt"
mkdir -p "$out" "$target/android"
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$out" -F "$target/android/resources.apk"
