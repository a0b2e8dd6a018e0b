#!/usr/bin/env bash
# Run by build/aars (generate-resources): each AAR's classes into this module's classes (the jar the
# app depends on); its res and manifest into target/aar-x for aapt (build/prepare.sh).
set -euo pipefail
cd "$(dirname "$0")/../.."
T=target
mkdir -p $T/aars/classes $T/aar-x
for a in $T/aars/aar/*.aar; do
  x=$T/aar-x/$(basename "$a" .aar)
  if [ ! -f $x/.done ] || [ "$a" -nt $x/.done ]; then
    rm -rf $x; mkdir -p $x; unzip -q -o "$a" -d $x
    [ -f $x/classes.jar ] && unzip -qq -o $x/classes.jar -d $T/aars/classes -x 'META-INF/*' 2>/dev/null || true
    # Kotlin finds an AAR's top-level functions (core-ktx, lifecycle-runtime-ktx, ...) by its module file
    [ -f $x/classes.jar ] && unzip -qq -o $x/classes.jar 'META-INF/*.kotlin_module' -d $T/aars/classes 2>/dev/null || true
    # aapt v1 reads no <id> tag: the same id as an item
    [ -d $x/res/values ] && sed -i -E 's|<id name="([^"]+)" */>|<item type="id" name="\1"/>|g' $x/res/values/*.xml
    touch $x/.done
  fi
done
# SmartRefreshLayout 2.x and ARouter are built against the old support library: AndroidX names
java -cp $T/aars/tools/asm.jar:$T/aars/tools/asm-commons.jar build/aars/Jetify.java \
  $T/aars/classes/com/scwang $T/aars/classes/com/alibaba/android/arouter
