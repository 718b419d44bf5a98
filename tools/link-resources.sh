#!/usr/bin/env bash
# Makes R (for the app and each AAR package with resources) and the resource package that Robolectric reads.
# Usage: link-resources.sh AARDIR MANIFEST APPRES GENDIR OUT.ap_ FRAMEWORK.apk
# The AARs' res gets the rewrites that aapt v1 needs: <id> tags as items, no format on android: attrs,
# forward @id refs as @+id, fraction dimens as items, and no -vNN folders above 29.
set -eu
aars=$1; manifest=$2; appres=$3; gen=$4; out=$5; fw=${6:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw is missing: apt-get install android-framework-res" >&2; exit 1; }
args=(); pkgs=()
for d in "$aars"/*/; do
  d=${d%/}
  [ -d "$d/res" ] || continue
  if [ ! -f "$d/.fixed" ]; then
    find "$d/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])$' -exec rm -rf {} +
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr[^>]*name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#(<attr)\s+format="[^"]*"(\s+name="android:[^"]*")#\1\2#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    find "$d/res" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    touch "$d/.fixed"
  fi
  [ -n "$(find "$d/res" -type f | head -1)" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  args+=(-S "$d/res"); pkgs+=("$pkg")
done
mkdir -p "$gen" "$(dirname "$out")"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" -S "$appres" "${args[@]}" -I "$fw" \
  ${extra:+--extra-packages "$extra"} -J "$gen" -F "$out"
