#!/usr/bin/env bash
# Unpacks every AAR of $1 into $2/<name>/ and merges its classes.jar and libs/*.jar into $3.
set -euo pipefail
aars=$1; out=$2; classes=$3
mkdir -p "$out" "$classes"
# Drop what was unpacked from an AAR that is no longer a dependency.
for dir in "$out"/*/; do
  if [ -d "$dir" ] && [ ! -e "$aars/$(basename "$dir").aar" ]; then rm -rf "$dir"; fi
done
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$out/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    touch "$dir/.done"
  fi
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] || continue
    (cd "$classes" && jar xf "$j")
  done
done
