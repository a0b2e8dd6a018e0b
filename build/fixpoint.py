#!/usr/bin/env python3
"""Run from the checkout root. Compiles (mvn compile); every src/main/java file with an error goes
into not-built.txt; repeats until the build passes. Start list: not-built.txt as it is, or with
--all the whole of src/main/java put back in first (files listed in --keep-out FILE stay out).
Errors in stubs/ or outside src/main/java stop it (fix those by hand)."""
import subprocess, re, sys, os
args = sys.argv[1:]
allf = sorted(os.path.relpath(os.path.join(r, f)) for r, _, fs in os.walk('src/main/java') for f in fs)
if '--all' in args:
    out = set()
    if '--keep-out' in args:
        out = set(l.strip() for l in open(args[args.index('--keep-out') + 1]) if l.strip())
else:
    out = set(l.strip() for l in open('not-built.txt') if l.strip() and not l.startswith('#'))
out &= set(allf)
here = os.getcwd()
for it in range(80):
    open('not-built.txt', 'w').write(''.join(p + '\n' for p in sorted(out)))
    r = subprocess.run(['mvn', '-q', '-B', 'compile'], capture_output=True, text=True)
    log = r.stdout + r.stderr
    open('target/fixpoint-%d.log' % it, 'w').write(log) if os.path.isdir('target') else None
    bad = set()
    for m in re.finditer(r'(?:\[ERROR\]|e:) (?:file://)?(' + re.escape(here) + r'/[^\s:]+\.(?:kt|java))', log):
        bad.add(m.group(1).replace(here + '/target/app-src/', 'src/main/java/').replace(here + '/', ''))
    new = bad - out
    print('iter', it, 'rc', r.returncode, 'files with errors', len(bad), 'new', len(new), 'out', len(out), flush=True)
    if r.returncode == 0:
        break
    other = [p for p in new if not p.startswith('src/main/java')]
    if other or not new:
        print('stopped: errors outside src/main/java or no file named; last log in target/fixpoint-%d.log' % it)
        print('\n'.join([l for l in log.splitlines() if 'ERROR' in l][:40]))
        break
    out |= new
print('built:', len(allf) - len(out), 'not built:', len(out))
