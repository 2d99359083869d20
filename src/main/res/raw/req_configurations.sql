SELECT Configuration.IDConfiguration AS IDConfiguration, Configuration.Nom AS Nom FROM Configuration ORDER BY Nom ASC
