#!/bin/bash
# Installs (if absent) and starts PostgreSQL on localhost, creates the role and database named in
# alrorex.properties, sets DateStyle ISO, DMY and loads db/*.sql in name order. Safe to run twice:
# the database is made anew each run.
set -euo pipefail
cd "$(dirname "$0")/.."
prop() { sed -n "s/^$1=//p" alrorex.properties | tr -d '\r'; }
DB=$(prop url); DB=${DB##*/}; USR=$(prop user); PW=$(prop password)
if ! command -v pg_ctlcluster >/dev/null || [ -z "$(ls /usr/lib/postgresql 2>/dev/null)" ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
fi
VER=$(ls /usr/lib/postgresql | sort -n | tail -1)
[ -n "$(pg_lsclusters -h | awk -v v="$VER" '$1==v && $2=="main"')" ] || pg_createcluster "$VER" main >/dev/null
pg_ctlcluster "$VER" main start 2>/dev/null || true
for i in $(seq 30); do pg_isready -q -h localhost && break; sleep 1; done
psql_su() { su postgres -c "psql -v ON_ERROR_STOP=1 -q $*"; }
psql_su "-c \"DO \\\$\\\$BEGIN IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname='$USR') THEN CREATE ROLE $USR LOGIN PASSWORD '$PW'; END IF; END\\\$\\\$\""
psql_su "-c 'DROP DATABASE IF EXISTS $DB WITH (FORCE)'"
psql_su "-c 'CREATE DATABASE $DB OWNER $USR'"
psql_su "-c \"ALTER DATABASE $DB SET DateStyle = 'ISO, DMY'\""
for f in db/*.sql; do
    [ -e "$f" ] || continue
    PGPASSWORD="$PW" psql -v ON_ERROR_STOP=1 -q -h localhost -U "$USR" -d "$DB" -f "$f"
done
echo "database $DB ready"
# the key and trust store of the e-invoice service stand-in (stubs/sef), made once
bash stubs/sef/kljucevi.sh
