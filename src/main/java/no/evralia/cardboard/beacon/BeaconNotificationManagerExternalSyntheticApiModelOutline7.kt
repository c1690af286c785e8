package no.evralia.cardboard.beacon
