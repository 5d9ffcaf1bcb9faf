#!/usr/bin/env bash
# Copies the sources that the build takes into $3: every .kt/.java file under $1 except those
# that build-excludes.txt ($2) keeps out (one path or folder per line, relative to $1; '#' starts
# a comment), plus the stand-ins of stubs/ ($4).
set -euo pipefail
src=$1; list=$2; out=$3; stubs=${4:-}
rm -rf "$out"; mkdir -p "$out"
pat=$(mktemp)
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$list" | sed -e 's/[.[\*^$]/\\&/g' -e 's|/$||' -e 's|^|^|' -e 's|$|(/\|$)|' > "$pat"
(cd "$src" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | grep -v -E -f "$pat" || true) |
  while IFS= read -r f; do mkdir -p "$out/$(dirname "$f")"; cp "$src/$f" "$out/$f"; done
if [ -n "$stubs" ] && [ -d "$stubs" ]; then cp -r "$stubs"/. "$out"/; fi
rm -f "$pat"
echo "select-sources: $(find "$out" -type f | wc -l) files"
