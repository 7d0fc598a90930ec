#!/usr/bin/env python3
"""Rewrites unpacked AAR res/ folders (in place) into syntax Debian's aapt v1 accepts.
aapt2-era AARs use constructs aapt v1 rejects:
  * <id name="x"/> shorthand in values   -> <item type="id" name="x"/>
  * <macro name="m">v</macro> (material 1.8+) -> removed, every @macro/m replaced by v
  * the same <attr> twice in one <declare-styleable> (constraintlayout 2.2) -> kept once
  * android:ATTR unknown to the API-29 framework-res.apk (e.g. android:lStar, API 31)
      in <declare-styleable> -> dropped (R field added back by the caller, see missing.txt)
      as <item name="android:ATTR"> in styles -> dropped
  * <attr format="..." name="android:x"/> in a styleable (constraintlayout 2.2) -> format dropped
  * <dimen name="x">30%</dimen> (material 1.12) -> <item type="dimen" format="fraction">
  * forward references "@id/x" in layouts/xml (aapt2 allows them) -> "@+id/x"
  * qualifier folders for API 30+ (values-v31, color-v31, ...): they reference framework
    resources the API-29 framework-res.apk lacks -> removed (base resources are used instead)
usage: aar_res_compat.py <framework-attr-list> <aar-dir>...   (prints missing styleable fields)
"""
import re, sys, os, glob, shutil
known = set(open(sys.argv[1]).read().split())
missing = []
for aar in sys.argv[2:]:
    res = os.path.join(aar, "res")
    if not os.path.isdir(res):
        res = aar.rstrip("/")  # a plain res folder (the app's staged res)
    if not os.path.isdir(res):
        continue
    for d in glob.glob(os.path.join(res, "*")):
        q = re.search(r"-v(\d+)(?:-|$)", os.path.basename(d))
        if q and int(q.group(1)) >= 30:
            shutil.rmtree(d)
    files = glob.glob(os.path.join(res, "*", "*.xml"))
    macros = {}
    for f in files:
        if "/values" not in f:
            continue
        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', open(f, encoding="utf-8").read(), re.S):
            macros[m.group(1)] = m.group(2).strip()
    for f in files:
        src = open(f, encoding="utf-8").read()
        out = src
        if macros and "@macro/" in out:
            for _ in range(5):  # macros may reference macros
                out = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), out)
        if "/values" in f:
            out = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', "", out, flags=re.S)
            out = re.sub(r'<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>',
                         r'<item name="\1" type="dimen" format="fraction">\2</item>', out)
            out = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', out)
            out = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', out)
            def fix_styleable(m):
                name, body = m.group(1), m.group(2)
                seen, parts = set(), []
                for a in re.finditer(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', body, re.S):
                    an = re.search(r'name="([^"]+)"', a.group(0)).group(1)
                    if an in seen:
                        continue
                    if an.startswith("android:") and an[8:] not in known:
                        missing.append(f"{name}_android_{an[8:]}")
                        continue
                    t = a.group(0)
                    if an.startswith("android:"):
                        t = f'<attr name="{an}"/>'
                    seen.add(an); parts.append(t)
                return f'<declare-styleable name="{name}">' + "".join(parts) + "</declare-styleable>"
            out = re.sub(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', fix_styleable, out, flags=re.S)
            out = re.sub(r'\s*<item name="android:([A-Za-z0-9_]+)"[^>]*>[^<]*</item>',
                         lambda m: m.group(0) if m.group(1) in known else "", out)
        if "/values" not in f:
            out = re.sub(r'"@id/', '"@+id/', out)
        if out != src:
            open(f, "w", encoding="utf-8").write(out)
print("\n".join(sorted(set(missing))))
