#!/usr/bin/env bash
# The start command: bash scripts/start.sh [FOLDER]  (FOLDER: videos and photos to put on the emulated storage)
# Draws target/start/screen.png where Robolectric's native graphics run (x86_64), and always writes
# target/start/screen.txt, the visible views and their texts.
set -e
cd "$(dirname "$0")/.."
media=${1:+$(cd "$1" && pwd)}
graphics=LEGACY
[ "$(uname -m)" = x86_64 ] && graphics=NATIVE
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.media="$media" -Drobolectric.graphicsMode=$graphics
