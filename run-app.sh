#!/bin/sh
# Starts the app under Robolectric: the package-list stand-in first, then the launcher, followed
# to the home screen, whose texts are printed.
set -e
cd "$(dirname "$0")"
sh stubs/server/serve.sh >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -q -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
