#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (there is no Android Gradle plugin here).

Unpacks the AARs that maven-dependency-plugin copied to target/aars/{main,test}, puts their classes into
target/classes (test-only ones into target/test-classes), normalises the library resources that Debian's
aapt v1 rejects, and runs aapt to make R for the app and each library package plus target/resources.ap_,
which Robolectric loads through test_config.properties.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

base = sys.argv[1] if len(sys.argv) > 1 else os.getcwd()
target = os.path.join(base, 'target')
unpacked = os.path.join(target, 'aar-unpacked')
framework = '/usr/share/android-framework-res/framework-res.apk'


def extract_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith('.class') and not name.startswith('META-INF/'):
                z.extract(name, dest)


def normalise(res):
    for path in glob.glob(os.path.join(res, '**', '*.xml'), recursive=True):
        with open(path, encoding='utf-8') as f:
            text = f.read()
        new = text.replace('<id name=', '<item type="id" name=')
        new = re.sub(r'<attr format="[^"]*" (name="android:[^"]*")', r'<attr \1', new)
        new = re.sub(r'(<attr name="android:[^"]*") format="[^"]*"', r'\1', new)
        if os.sep + 'layout' in os.path.dirname(path):
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(new)


def main():
    shutil.rmtree(unpacked, ignore_errors=True)
    packages, res_dirs = [], []
    for scope, classes in (('main', 'classes'), ('test', 'test-classes')):
        dest = os.path.join(target, classes)
        os.makedirs(dest, exist_ok=True)
        for aar in sorted(glob.glob(os.path.join(target, 'aars', scope, '*.aar'))):
            out = os.path.join(unpacked, os.path.basename(aar)[:-4])
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
                if os.path.exists(jar):
                    extract_jar(jar, dest)
            if scope != 'main':
                continue
            manifest = os.path.join(out, 'AndroidManifest.xml')
            if os.path.exists(manifest):
                m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
                if m and m.group(1) not in packages:
                    packages.append(m.group(1))
            res = os.path.join(out, 'res')
            if os.path.isdir(res) and os.listdir(res):
                normalise(res)
                res_dirs.append(res)
    for extra in ('androidx.databinding.library', 'androidx.databinding.library.baseAdapters'):
        if extra not in packages:
            packages.append(extra)
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(base, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(base, 'src/main/res')]
    for res in res_dirs:
        cmd += ['-S', res]
    assets = os.path.join(base, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', framework, '--extra-packages', ':'.join(packages), '-J', gen,
            '-F', os.path.join(target, 'resources.ap_')]
    subprocess.run(cmd, check=True)


if __name__ == '__main__':
    main()
