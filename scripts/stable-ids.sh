#!/usr/bin/env bash
# Prints an aapt2 stable-ids list (package:type/name = 0x7fTTEEEE) from the partial R classes of
# the first commit, so the resources they name keep those numbers. The first value seen for a
# name wins; a number or a type id already taken by another entry is skipped.
set -euo pipefail
src=$1
pkg=providence.nassau.mobile.providencehealth
{
  for f in "$src"/com/bradavel/praia_sdk_android/R\$*.java "$src"/com/bradavel/R\$*.java \
           "$src"/org/prilenex/messagedeflectionmodule/R.java "$src"/org/prilenex/coreui/R\$*.java \
           "$src"/apptentive/com/android/R\$*.java "$src"/com/chuckerteam/chucker/R\$*.java \
           "$src"/com/google/android/play/core/client/R\$*.java; do
    [ -f "$f" ] || continue
    base=$(basename "$f" .java)
    awk -v type="${base#R\$}" '
      /class [a-z]+ *\{/ { if (match($0, /class [a-z]+/)) type=substr($0, RSTART+6, RLENGTH-6) }
      /static final int [A-Za-z0-9_]+ *= *(0x7f[0-9a-fA-F]+|21[0-9]+);/ {
        match($0, /int [A-Za-z0-9_]+/); name=substr($0, RSTART+4, RLENGTH-4)
        match($0, /= *[0-9a-fA-Fx]+/); v=substr($0, RSTART, RLENGTH); sub(/= */, "", v)
        id = (v ~ /^0x/) ? tolower(v) : sprintf("0x%08x", v + 0)
        print type, name, id }' "$f"
  done
} | awk -v pkg="$pkg" '
  { t=$1; n=$2; id=$3; tid=substr(id,1,6)
    if ((t" "n) in seen) next
    if (id in used) next
    if ((t in typeid) && typeid[t]!=tid) next
    if ((tid in typeof) && typeof[tid]!=t) next
    seen[t" "n]=1; used[id]=1; typeid[t]=tid; typeof[tid]=t
    print pkg ":" t "/" n " = " id }'
