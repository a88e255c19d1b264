#!/usr/bin/env bash
# Starts the CGRateS stand-in (stubs/cgrates/cgrates_stub.py, log in cgrates-stub.log) in the
# background, then the program on port 8080. Ctrl-C stops both.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/setup-db.sh
mvn -B -q package -DskipTests
python3 stubs/cgrates/cgrates_stub.py --db-user bms --db-password bms_pass > cgrates-stub.log 2>&1 &
trap 'kill $! 2>/dev/null' EXIT
java -jar target/bms-1.0.0.jar
