#!/usr/bin/env bash
# Starts the app under Robolectric against the backend stand-in (in-process), up to its main screen.
cd "$(dirname "$0")/.." && mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
