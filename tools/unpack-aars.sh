#!/usr/bin/env bash
# Unpacks each AAR in SRC into DST/<name>/ (again only when the AAR is newer).
set -eu
src=$1; dst=$2
mkdir -p "$dst"
[ -d "$src" ] || exit 0
for aar in "$src"/*.aar; do
  [ -e "$aar" ] || continue
  d="$dst/$(basename "$aar" .aar)"
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d" 2>/dev/null || (cd "$d" && jar xf "$aar")
    touch "$d"
  fi
done
