#!/usr/bin/env bash
# Run by build/app (generate-sources): the app's sources less not-built.txt, R and the resource
# apk from aapt over the app's and the AARs' res, the test AARs' classes, Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/test-classes/com/android/tools $T/generated-sources/r

# 1. the app's sources, less those listed in not-built.txt (paths from the repo root)
# (kapt's output of the last build goes too: kapt would read it back as input and find each class twice)
rm -rf $T/app-src $T/generated-sources/kapt; mkdir -p $T/app-src; python3 - <<'EOT'
import os, shutil
out = set(l.strip() for l in open('not-built.txt') if l.strip() and not l.startswith('#'))
for root, _, files in os.walk('src/main/java'):
    for f in files:
        p = os.path.join(root, f)
        if p not in out:
            d = os.path.join('target/app-src', os.path.relpath(p, 'src/main/java'))
            os.makedirs(os.path.dirname(d), exist_ok=True)
            shutil.copy2(p, d)
EOT

# 2. the test AARs' classes (androidx.test monitor, which Robolectric needs)
mkdir -p $T/test-classes $T/test-aar-x
for a in $T/test-aar/*.aar; do
  x=$T/test-aar-x/$(basename "$a" .aar)
  [ -f $x/.done ] || { mkdir -p $x && unzip -q -o "$a" -d $x && unzip -qq -o $x/classes.jar -d $T/test-classes -x 'META-INF/*' && touch $x/.done; }
done

# 3. R for the app, its other R packages and every AAR with res; the resource apk
args=(-S src/main/res); pkgs=(com.zx.mj.zxrd com.zx.common com.zx.common.base com.zx.common.business com.wjabase skin.support)
for x in $T/aar-x/*; do
  if [ -d $x/res ] && [ -n "$(ls -A $x/res)" ]; then
    args+=(-S $x/res); pkgs+=("$(grep -o 'package="[^"]*"' $x/AndroidManifest.xml | head -1 | cut -d'"' -f2)")
  fi
done
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

# 4. what Robolectric reads
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zx.zhuanqian
EOT
