package com.garvirel.influence.model
