#!/usr/bin/env bash
# Unpacks the AARs, then makes R for the app and for every R package that the code names (one shared id space), and the
# resource file that Robolectric reads, with Debian's aapt, from the app's and the AARs' resources.
set -euo pipefail
cd "$(dirname "$0")"
out=target/generated-sources/r
mkdir -p "$out"
libs=()
pkgs=(com.clean.files com.dranetix.av com.kot.applock com.talleren.lib.permission.ui
      com.talleren.lib.permission.internal com.nox com.kwad.sdk org.lorvaria.ssplib org.lorvaria.mediation
      org.belrera.ui org.belrera.push org.belrera.advertising com.shsp.cleanmaster com.lib.notification
      com.notification.scene com.albeno.wifi com.peltevio.push com.miletix.filesgo.baselib com.bytedance.sdk.dp)
# Maven puts no AAR on a class path: each AAR's classes.jar goes into target/classes.
mkdir -p target/aars target/classes
for f in target/aar-files/*.aar; do
    d=target/aars/$(basename "$f" .aar)
    if [ ! -d "$d" ]; then
        unzip -qo "$f" -d "$d"
        # this aapt knows no <id name="..."/>, only <item type="id" name="..."/>
        [ -d "$d/res" ] && grep -rlZ '<id name=' "$d/res" | xargs -0 -r sed -i 's/<id name=/<item type="id" name=/g' || true
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*'
    fi
done
for d in target/aars/*/; do
    [ -d "$d/res" ] && libs+=(-S "$d/res")
    [ -f "$d/AndroidManifest.xml" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out" -F target/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
