#!/usr/bin/env python3
"""Rewrites an unpacked AAR's res/ (in place) into what Debian's aapt 10 reads.

Newer AAR resources use things aapt 10 predates: <macro>, <id> tags, `format` on android: attrs in
a declare-styleable, fraction dimens, -v30+ folders needing API 31+ framework names, and @id/x used
before its @+id/x in the same file.
Usage: aar_res.py <res dir>...
"""
import os
import re
import shutil
import sys


def rewrite(res):
    for d in os.listdir(res):
        m = re.search(r'-v(\d+)$', d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    files = []
    for root, _, names in os.walk(res):
        for n in names:
            if n.endswith('.xml'):
                p = os.path.join(root, n)
                files.append(p)
                text = open(p, encoding='utf-8').read()
                for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[name] = value.strip()
    declared, used = set(), set()
    for p in files:
        text = open(p, encoding='utf-8').read()
        orig = text
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        for _ in range(5):
            text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
        text = re.sub(r'(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")', r'\1\2', text)
        text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
        text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                      r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        if text != orig:
            open(p, 'w', encoding='utf-8').write(text)
        if os.path.basename(os.path.dirname(p)).startswith('values'):
            declared.update(re.findall(r'<item[^>]*name="([^"]+)"[^>]*type="id"', text))
            declared.update(re.findall(r'<item[^>]*type="id"[^>]*name="([^"]+)"', text))
        else:
            used.update(re.findall(r'"@id/([A-Za-z0-9_.]+)"', text))
    missing = sorted(used - declared)
    if missing:
        os.makedirs(os.path.join(res, 'values'), exist_ok=True)
        with open(os.path.join(res, 'values', 'aapt1_ids.xml'), 'w', encoding='utf-8') as f:
            f.write('<resources>\n' + ''.join(f'  <item name="{n}" type="id"/>\n' for n in missing) + '</resources>\n')


for r in sys.argv[1:]:
    rewrite(r)
