#!/usr/bin/env python3
"""Lays out the main sources that app compiles: src/main/java less the files named in
left-out.txt ('#' starts a comment; a stand-in is named as stubs/java/<path>), and stubs/java, as
links in one package tree under <dir>."""
import os, shutil, sys

top = os.path.normpath(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
out = sys.argv[1]
left = set()
for line in open(os.path.join(top, "left-out.txt"), encoding="utf-8"):
    line = line.split("#", 1)[0].strip()
    if line:
        left.add(line.lstrip("/"))
shutil.rmtree(out, ignore_errors=True)
count = 0
for root_name in ("src/main/java", "stubs/java"):
    root = os.path.join(top, root_name)
    for folder, _, files in os.walk(root):
        for f in files:
            if not f.endswith((".kt", ".java")):
                continue
            rel = os.path.relpath(os.path.join(folder, f), root)
            if (rel if root_name == "src/main/java" else root_name + "/" + rel) in left:
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(os.path.join(folder, f), dest)
            count += 1
print(f"sources: {count} files in the build, {len(left)} left out")
