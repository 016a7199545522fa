#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies
# has copied every AAR to target/aars/<group path>/<artifact>/<version>/*.aar.
# 1) unzips each AAR, and its classes.jar (+ libs/*.jar) into target/classes
# 2) runs aapt over the app's res + the AARs' res: R.java for the app, each AAR's package and
#    the app's other packages -> target/generated-sources/r ; resources apk -> target/app.ap_
set -euo pipefail
cd "$(dirname "$0")"
T=target; mkdir -p $T/classes $T/generated-sources/r
RES=(); PKGS=(com.store.devin com.quavanex.mvp)
for aar in $(find $T/aars -name '*.aar' | sort); do
  d=${aar%.aar}; rm -rf $d; unzip -qo $aar -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  # androidx 1.0.0 res = a renamed copy of support 28.0.0 res; aapt 1 rejects the duplicate
  # enum/flag <attr>s, so only the support copy goes in. androidx R classes are still made.
  [[ -d $d/res && $aar != $T/aars/androidx/* ]] && RES+=(-S $d/res)
  PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J $T/generated-sources/r -F $T/app.ap_
