#!/usr/bin/env bash
# Starts the app as a launcher would, under Robolectric (its host on these machines), with the
# stand-in servers of stubs/, and saves a screenshot of the main window and of each tab.
set -euo pipefail
cd "$(dirname "$0")"
java stubs/NewsServer.java stubs/news.txt &
news=$!
java stubs/AddressEchoServer.java &
echo=$!
trap 'kill $news $echo 2>/dev/null' EXIT
for port in 127.0.0.2/80 127.0.0.1/80; do
  for _ in $(seq 100); do (exec 3<>/dev/tcp/$port) 2>/dev/null && break; sleep 0.2; done
done
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dlogcat.dir="$PWD/stubs/logbuffers"
