#!/usr/bin/env python3
"""Writes each library package's R.java with only the symbols of its own R.txt, the values taken from the app's R.java
(what Android's own build does; a full copy of the app's R in ~60 packages is too large for the compilers).
   library-r.py <app R.java> <generated-sources dir> <R.txt:package>..."""
import os, re, sys

app_r, gen, libs = sys.argv[1], sys.argv[2], sys.argv[3:]
decl = {}  # (class, name) -> declaration lines
cls = None
lines = open(app_r, encoding='utf-8').read().split('\n')
i = 0
while i < len(lines):
    line = lines[i]
    m = re.match(r'\s+public static final class (\w+) \{', line)
    if m:
        cls = m.group(1)
    m = re.match(r'\s+public static final int(\[\])? (\w+)', line)
    if m and cls:
        block = [line]
        if m.group(1):
            while not lines[i].rstrip().endswith('};'):
                i += 1
                block.append(lines[i])
        decl[(cls, m.group(2))] = block
    i += 1

wanted = {}
for spec in libs:
    txt, pkg = spec.rsplit(':', 1)
    syms = wanted.setdefault(pkg, set())
    for line in open(txt, encoding='utf-8'):
        parts = line.split()
        if len(parts) >= 3:
            syms.add((parts[1], parts[2]))

for pkg, syms in wanted.items():
    out = ['package %s;' % pkg, '', 'public final class R {']
    for c in sorted({c for c, _ in syms}):
        out.append('    public static final class %s {' % c)
        for (c2, name) in sorted(syms):
            if c2 == c and (c, name) in decl:
                out.extend(decl[(c, name)])
        out.append('    }')
    out.append('}')
    path = os.path.join(gen, *pkg.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w', encoding='utf-8').write('\n'.join(out) + '\n')
