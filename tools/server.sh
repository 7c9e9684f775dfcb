#!/usr/bin/env bash
# Starts the backend stand-in on its own: bash tools/server.sh [port]
cd "$(dirname "$0")/.." && mvn -B -q compile && java -cp "target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar" server.ApiServer "${1:-8080}"
