#!/usr/bin/env bash
# Build step before the compilers: unpacks the AARs (classes onto the class path, res to aapt), makes R and
# the resource package with Debian's aapt, and relocates the kotlin-android-extensions plugin for kotlinc.
set -euo pipefail
T="$1"; P="$(cd "$(dirname "$0")/.." && pwd)"; A="$T/aar"
mkdir -p "$A" "$T/classes" "$T/generated-sources/r"
R="$P/build-tools/Relocate.java"; res=(); pkgs=()
jetify=(android/support/annotation/=androidx/annotation/ android/support/v4/content/=androidx/core/content/
  android/support/v4/view/ViewPager=androidx/viewpager/widget/ViewPager android/support/v4/view/=androidx/core/view/
  android/support/v4/widget/=androidx/core/widget/ android/support/v7/widget/=androidx/recyclerview/widget/)
main=" $(tr ':' ' ' < "$T/aars.txt") "
for f in $(tr ':' ' ' < "$T/test-aars.txt"); do
  d="$A/$(basename "$f" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      # Jetifier's part: a library built on the support library gets the androidx names
      if unzip -p "$j" | grep -ac "android/support/" >/dev/null; then java "$R" "$j" "$j.x" "${jetify[@]}" && mv "$j.x" "$j"; fi
      (cd "$T/classes" && jar xf "$j")
    done
    if [ -d "$d/res" ]; then
      # aapt (v1) rejects <id name="x"/> and format="..." on android: attrs in declare-styleable
      find "$d/res" -name 'values*.xml' -exec perl -0pi -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g; s#(<attr name="android:[^"]*")\s+format="[^"]*"#$1#g' {} +
    fi
  fi
  case "$main" in *" $f "*) ;; *) continue ;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
assets=(); [ -d "$P/src/main/assets" ] && assets=(-A "$P/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$P/src/main/AndroidManifest.xml" -S "$P/src/main/res" \
  "${res[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
[ -f "$T/android-extensions.jar" ] || java "$R" "$T/android-extensions-relocated.jar" "$T/android-extensions.jar" \
  org/jetbrains/kotlin/com/intellij/=com/intellij/ org.jetbrains.kotlin.com.intellij.=com.intellij.
