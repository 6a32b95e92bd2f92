#!/usr/bin/env python3
"""Writes a plain placeholder PNG (one solid shape, a colour from the name) for each
R.mipmap / R.drawable name the code or layouts use that has no file yet.
Usage: python3 .ci/placeholder_art.py   (from anywhere in the checkout)"""
import hashlib, os, re, struct, subprocess, zlib

top = subprocess.run(['git', 'rev-parse', '--show-toplevel'], capture_output=True, text=True).stdout.strip()
os.chdir(top)
names = {'mipmap': set(), 'drawable': set()}
pat = re.compile(r'(?:R\.(mipmap|drawable)\.|@(mipmap|drawable)/)([A-Za-z0-9_]+)')
for root in ('src/main/java', 'src/main/res', 'stubs'):
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith(('.java', '.xml')):
                for m in pat.finditer(open(os.path.join(d, f), encoding='utf-8', errors='replace').read()):
                    names[m.group(1) or m.group(2)].add(m.group(3))

def png(w, h, rgb, circle):
    rows = b''
    for y in range(h):
        row = b'\0'
        for x in range(w):
            inside = not circle or (x - w / 2 + .5) ** 2 + (y - h / 2 + .5) ** 2 <= (w / 2) ** 2
            row += bytes(rgb) + (b'\xff' if inside else b'\0')
        rows += row
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))

made = 0
for kind, ns in names.items():
    folder = f'src/main/res/{kind}' if kind == 'drawable' else 'src/main/res/mipmap-xxhdpi'
    os.makedirs(folder, exist_ok=True)
    existing = set()
    for d in os.listdir('src/main/res'):
        if d.startswith(kind):
            existing |= {os.path.splitext(f)[0].split('.')[0] for f in os.listdir(os.path.join('src/main/res', d))}
    for n in sorted(ns - existing):
        h = hashlib.md5(n.encode()).digest()
        rgb = (64 + h[0] % 160, 64 + h[1] % 160, 64 + h[2] % 160)
        size = 48 if kind == 'mipmap' else 24
        circle = h[3] % 2 == 0
        open(os.path.join(folder, n + '.png'), 'wb').write(png(size, size, rgb, circle))
        made += 1
print('placeholders written:', made)
