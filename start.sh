#!/bin/sh
# Starts the app as Android would: the server stand-in on a loopback port, then the app under
# Robolectric (its host here) pointed at it. Prints the main screen and writes target/main-screen.png.
PORT=${PORT:-8089}
java stubs/server/TaxiServer.java "$PORT" stubs/server/taxis.json src/main/assets/response.json &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 3
mvn -q test -Dtest=AppLauncher -Dtaxitracker.server="http://localhost:$PORT/"
