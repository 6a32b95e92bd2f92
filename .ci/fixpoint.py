#!/usr/bin/env python3
"""Finds the largest set of src/main/java files that compiles, and writes the rest into
pom.xml's compiler excludes (between EXCLUDES-BEGIN and EXCLUDES-END).

Run after `mvn -q generate-sources` (it needs target/classes with the AAR classes and
target/generated-sources/r).  Usage: python3 .ci/fixpoint.py [--report FILE] [--dry]
--report writes each excluded file's first errors (the reason it is out)."""
import os, re, subprocess, sys, tempfile, collections

top = subprocess.run(['git', 'rev-parse', '--show-toplevel'], capture_output=True, text=True).stdout.strip()
os.chdir(top)
args = sys.argv[1:]
report = args[args.index('--report') + 1] if '--report' in args else None

if not os.path.exists('target/cp.txt') or os.path.getmtime('target/cp.txt') < os.path.getmtime('pom.xml'):
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt'], check=True)
cp = open('target/cp.txt').read().strip() + os.pathsep + 'target/classes'

def files(root):
    out = []
    for d, _, fs in os.walk(root):
        out += [os.path.join(d, f) for f in fs if f.endswith('.java')]
    return sorted(out)

fixed = files('target/generated-sources/r') + [f for f in files('stubs') if not f.startswith(('stubs/server/', 'stubs/devices/'))]
cand = set(files('src/main/java'))
err_re = re.compile(r'^(\S+\.java):(\d+): error: (.*)$')
reasons = {}
pass_no = 0
tmp = tempfile.mkdtemp()
while True:
    pass_no += 1
    lst = os.path.join(tmp, 'files.txt')
    open(lst, 'w').write('\n'.join(fixed + sorted(cand)))
    r = subprocess.run(['javac', '-d', os.path.join(tmp, 'out'), '-cp', cp, '-sourcepath', os.path.join(tmp, 'none'),
                        '-proc:none', '-nowarn', '-encoding', 'UTF-8', '--release', '17', '-Xmaxerrs', '100000',
                        '@' + lst], capture_output=True, text=True)
    bad = collections.defaultdict(list)
    last = None
    for line in r.stderr.splitlines():
        m = err_re.match(line)
        if m:
            last = bad[os.path.relpath(m.group(1))]
            last.append(m.group(2) + ': ' + m.group(3))
        elif last and line.strip().startswith('symbol:'):
            last[-1] += ' (' + line.strip() + ')'
    if r.returncode == 0 or not bad:
        if r.returncode != 0:
            print(r.stderr[-3000:]); sys.exit(1)
        break
    fixed_bad = [f for f in bad if f not in cand]
    if fixed_bad:
        print('errors outside src/main/java (stubs or R) must be mended first:')
        for f in fixed_bad: print(' ', f, bad[f][:3])
        sys.exit(1)
    for f, e in bad.items():
        reasons[f] = (pass_no, e)
        cand.discard(f)
    print(f'excluded {len(bad)} more; {len(cand)} files compile so far', flush=True)

out = sorted(set(files('src/main/java')) - cand)
print(f'in the build: {len(cand)}; out: {len(out)}')
if report:
    with open(report, 'w') as fh:
        fh.write('# pass 1 files have errors of their own (everything else was there); files of later\n'
                 '# passes are out only because a file they use is out.\n')
        for f in sorted(out, key=lambda f: (reasons.get(f, (0,))[0], f)):
            n, errs = reasons.get(f, (0, []))
            fh.write(f'{f}  [pass {n}]\n' + ''.join('    ' + e + '\n' for e in errs[:8]))
if '--dry' not in args:
    p = open('pom.xml').read()
    body = ''.join(f'            <exclude>{os.path.relpath(f, "src/main/java")}</exclude>\n' for f in out)
    p = re.sub(r'(<!-- EXCLUDES-BEGIN -->\n).*?(\s*<!-- EXCLUDES-END -->)', lambda m: m.group(1) + body.rstrip('\n') + m.group(2), p, flags=re.S)
    open('pom.xml', 'w').write(p)
