# Unzips the AAR dependencies into the class folders and runs Debian's aapt once over the app's and
# the AARs' resources: R.java for every package, and target/resources.ap_ for Robolectric.
# Called by maven-antrun-plugin with: basedir, target dir, framework-res.apk.
set -euo pipefail
base=$1 target=$2 fw=$3
aars=$target/aar gen=$target/generated-sources/r apk=$target/resources.ap_
rm -rf "$aars" "$gen"; mkdir -p "$aars" "$gen" "$target/classes" "$target/test-classes" "$target/tmp"

extract() { # <aar file> <classes dest>
  local f=$1 dest=$2 d
  d=$aars/$(basename "$f" .aar)
  mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  # aapt1 does not know the short <id name="x"/> tag of aapt2-built AARs
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$dest"
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
}
res_args=(-S "$base/src/main/res")
pkgs=()
for f in "$target"/aar-files/main/*.aar; do
  extract "$f" "$target/classes"
  d=$aars/$(basename "$f" .aar)
  [ -d "$d/res" ] || continue
  res_args+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
for f in "$target"/aar-files/test/*.aar; do
  [ -f "$f" ] && extract "$f" "$target/test-classes"
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -J "$gen" --extra-packages "$extra" -F "$apk" -A "$base/src/main/assets" "${res_args[@]}"
