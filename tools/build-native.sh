#!/usr/bin/env bash
# Builds each stubs/native/<lib>/ folder of C sources into <out>/lib<lib>.so (JNI stand-ins; see README.md).
set -euo pipefail
src="$1"; out="$2"
mkdir -p "$out"
[ -d "$src" ] || exit 0
jh="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
for d in "$src"/*/; do
  [ -d "$d" ] || continue
  lib=$(basename "$d")
  ls "$d"*.c >/dev/null 2>&1 || continue
  gcc -shared -fPIC -O1 -I"$jh/include" -I"$jh/include/linux" -o "$out/lib$lib.so" "$d"*.c -lm
done
