#!/usr/bin/env bash
# One command for CI (.ci/run can call it): apt packages, then the Maven build with Robolectric tests.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/ensure-aapt.sh
mvn -B -ntp test "$@"
