#!/usr/bin/env bash
# Creates the program's databases in the local PostgreSQL (run as root or as postgres):
# the main database (station) and the central databases the background workers reach.
set -euo pipefail
cd "$(dirname "$0")/.."
psql_as_postgres() {
  if [ "$(id -un)" = postgres ]; then psql -v ON_ERROR_STOP=1 -q "$@"; else runuser -u postgres -- psql -v ON_ERROR_STOP=1 -q "$@"; fi
}
psql_as_postgres -c "alter user postgres password 'postgres'"
psql_as_postgres -c "drop role if exists sa" -c "create role sa login password 'DB_PASSWORD'" 2>/dev/null ||
  psql_as_postgres -c "alter role sa login password 'DB_PASSWORD'"
for db in station pos_data elin_data formosa_data igas_data inv_data rfid_data salary_data xdata; do
  psql_as_postgres -c "drop database if exists $db" -c "create database $db"
done
psql_as_postgres -d station < src/main/resources/db/schema.sql
psql_as_postgres < src/main/resources/db/central.sql
