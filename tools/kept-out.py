#!/usr/bin/env python3
"""Keeps kept-out.txt true: each round runs `mvn -o -q test-compile` (the reactor, so the app module sees aars/
and stubs/ from their target/), moves every source or test file that has a compile error onto kept-out.txt, and
repeats until the app module and its tests compile. With --retry it first takes every file off the list (but the
.N pieces), so files that compile now come back in. Run from the root after one `mvn -B verify`."""
import os, re, subprocess, sys

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
SRC = '001_com/src/main/java/'
TEST = '001_com/src/test/java/'
every = sorted(os.path.join(d, f) for top in (SRC, TEST) for d, _, fs in os.walk(top) for f in fs)
pieces = {f for f in every if re.search(r'\.\d+\.(java|kt)$', f)}
if '--retry' in sys.argv:
    out = set(pieces)
else:
    out = {l.strip() for l in open('kept-out.txt') if l.strip()}


def owner(fqn):
    parts = fqn.split('.')
    while parts:
        for ext in ('.kt', '.java'):
            path = SRC + '/'.join(parts) + ext
            if os.path.exists(path):
                return path
        parts.pop()
    return None


for round_no in range(1, 100):
    open('kept-out.txt', 'w').write(''.join(f + '\n' for f in sorted(out)))
    run = subprocess.run(['mvn', '-o', '-q', 'test-compile'], capture_output=True, text=True)
    log = run.stdout + run.stderr
    open('target-kept-out.log', 'w').write(log)
    if run.returncode == 0:
        print(f'round {round_no}: compiles, {len(every) - len(out)} files in, {len(out)} kept out')
        os.remove('target-kept-out.log')
        break
    bad = {(SRC if m.group(1) == 'src' else TEST) + m.group(2)
           for m in re.finditer(r'/001_com/target/(src|test-src)/(\S+?\.(?:kt|java))', log)}
    bad |= {owner(m.group(1)) for m in re.finditer(r'^\s+class (\S+), unresolved supertypes', log, re.M)} - {None}
    bad -= out
    if not bad:
        sys.exit(f'round {round_no}: the build fails but names no source file: see target-kept-out.log')
    print(f'round {round_no}: {len(bad)} more files kept out', flush=True)
    out |= bad
