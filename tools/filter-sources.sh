#!/usr/bin/env bash
# Copies src/main/java to the directory that kotlinc and javac compile, leaving out the files
# of the pom's <build.excludes> list (paths relative to src/main/java, whitespace-separated).
# Arguments: 1 source dir, 2 output dir, 3 the exclude list
set -euo pipefail
SRC=$1 OUT=$2 EXCLUDES=${3:-}
rm -rf "$OUT"
mkdir -p "$OUT"
cp -r "$SRC"/. "$OUT"/
for f in $EXCLUDES; do
  [ -f "$OUT/$f" ] || { echo "filter-sources: no such file: $f" >&2; exit 1; }
  rm "$OUT/$f"
done
