#!/usr/bin/env python3
"""Adds styleable index fields that aar_res_compat.py had to drop (android attrs newer than the
API-29 framework-res.apk, e.g. ColorStateListItem_android_lStar) back to every generated R.java,
pointing at the same-named non-android attr (ColorStateListItem_lStar) when one exists, so library
code that reads them still links.  usage: r_fixup.py <gen-dir> <missing.txt>"""
import sys, os, re, glob
gen, missing = sys.argv[1], [l.strip() for l in open(sys.argv[2]) if l.strip()]
for rj in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
    src = open(rj).read()
    m = re.search(r"public static final class styleable \{", src)
    if not m:
        continue
    add = []
    for field in missing:
        if re.search(rf"\b{field}\b\s*=", src):
            continue
        twin = field.replace("_android_", "_")
        t = re.search(rf"public static (?:final )?int {twin}\s*=\s*(\d+);", src)
        styleable = field.split("_android_")[0]
        if not re.search(rf"int\[\] {styleable}\s*=", src):
            continue
        add.append(f"        public static final int {field} = {t.group(1) if t else 0};\n")
    if add:
        i = m.end()
        src = src[:i] + "\n" + "".join(add) + src[i:]
        open(rj, "w").write(src)
