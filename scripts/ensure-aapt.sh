#!/usr/bin/env bash
# Installs Debian's aapt (aapt1), the framework resources it links against (-I) and unzip, if missing.
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
have() { command -v aapt >/dev/null 2>&1 && command -v unzip >/dev/null 2>&1 && [ -f "$FW" ]; }
have && exit 0
SUDO=; [ "$(id -u)" -eq 0 ] || SUDO=sudo
echo "ensure-aapt: apt-get install aapt android-framework-res unzip" >&2
export DEBIAN_FRONTEND=noninteractive
PKGS=(aapt android-framework-res unzip)
if ! $SUDO apt-get install -y -qq --no-install-recommends "${PKGS[@]}" >/dev/null 2>&1; then
  $SUDO apt-get update -qq
  $SUDO apt-get install -y -qq --no-install-recommends "${PKGS[@]}" >/dev/null
fi
have || { echo "ensure-aapt: aapt/framework-res/unzip still missing" >&2; exit 1; }
